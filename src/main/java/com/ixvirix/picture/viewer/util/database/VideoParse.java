/*
 * Serializable record for one VIDEO_PARSE row. Only id has a setter, so the shown code leaves the
 * four text fields null on any instance it builds.
 */
package com.ixvirix.picture.viewer.util.database;

import java.io.Serializable;

public class VideoParse implements Serializable {
private Long id;
private String videoName;
private String videoPath;

    private String videoCover;

    private String videoSource;

public Long getId() {
        return id;
}

public void setId(Long id) {
        this.id = id;
}

public String getVideoCover() {
        return this.videoCover;
}

public String getVideoName() {
        return videoName;
}

public String getVideoPath() {
        return videoPath;
}

public String getVideoSource() {
        return this.videoSource;
}
}
