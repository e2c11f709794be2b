/*
 * Builds a session that holds one VideoParseDao, configured from a per-session clone of the
 * master's shared config.
 */
package com.ixvirix.picture.viewer.util.database;

import java.util.Map;

public class DaoSession extends k.a.a.c {

    private final k.a.a.i.a videoParseDaoConfig;

    private final VideoParseDao videoParseDao;

    public DaoSession(k.a.a.g.a db, k.a.a.h.d_2 type, Map<Class<? extends k.a.a.a<?, ?>>, k.a.a.i.a>
            daoConfigMap) {
        super(db);

        // Cloning keeps the type set below out of the config stored in the shared map. A map
        // without a VideoParseDao entry throws NullPointerException here.
        videoParseDaoConfig = daoConfigMap.get(VideoParseDao.class).clone();
        videoParseDaoConfig.c(type);

        videoParseDao = new VideoParseDao(videoParseDaoConfig, this);

        b(VideoParse.class, videoParseDao);
    }

    public VideoParseDao getVideoParseDao() {
        return videoParseDao;
    }

}
