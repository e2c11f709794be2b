/*
 * Gathers the view ids that the screens and the start test look up into one class, each constant
 * copied from the R.id field of the same name. Callers such as AppStart reach a view through
 * ViewIds.recycler_home instead of naming R directly. The class holds only constants and has no
 * state or methods, so adding a view means adding one line that copies a new R.id field.
 */
package com.ixvirix.picture.viewer;

/**
 * The ids that the screens look up, each the R.id of the same name.
 */
public final class ViewIds {
    public static final int adContainer = R.id.adContainer;
    public static final int bannerContainer = R.id.bannerContainer;
    public static final int banner_ad_update_exif = R.id.banner_ad_update_exif;
    public static final int btnCommit = R.id.btnCommit;
    public static final int ed_update_exif_latitude = R.id.ed_update_exif_latitude;
    public static final int ed_update_exif_longitude = R.id.ed_update_exif_longitude;
    public static final int ed_update_exif_make = R.id.ed_update_exif_make;
    public static final int ed_update_exif_model = R.id.ed_update_exif_model;
    public static final int ed_update_exif_time = R.id.ed_update_exif_time;
    public static final int img_update_exif = R.id.img_update_exif;
    public static final int infoArrow = R.id.infoArrow;
    public static final int iv_edit = R.id.iv_edit;
    public static final int llPictureInfo = R.id.llPictureInfo;
    public static final int ll_container = R.id.ll_container;
    public static final int map_container = R.id.map_container;
    public static final int map_exif = R.id.map_exif;
    public static final int operationAnchor = R.id.operationAnchor;
    public static final int pager = R.id.pager;
    public static final int photoView = R.id.photoView;
    public static final int qts_main_tabSegment = R.id.qts_main_tabSegment;
    public static final int recyclerPictureInfo = R.id.recyclerPictureInfo;
    public static final int recycler_album = R.id.recycler_album;
    /**
     * AppStart waits on the list with this id until it has at least one child row for each picture
     * it copied in.
     */
    public static final int recycler_home = R.id.recycler_home;
    public static final int recycler_mine = R.id.recycler_mine;
    public static final int recycler_my_product = R.id.recycler_my_product;
    public static final int scroll_update_exif = R.id.scroll_update_exif;
    /**
     * topBar here and topbar on the next line differ only by letter case, which Java treats as two
     * different names. Each copies its own R.id entry, so choosing the wrong one looks up a
     * different view or finds none.
     */
    public static final int topBar = R.id.topBar;
    public static final int topbar = R.id.topbar;
    public static final int topbar_update_exif = R.id.topbar_update_exif;
    public static final int tvVersion = R.id.tvVersion;
    public static final int tv_empty = R.id.tv_empty;
}
