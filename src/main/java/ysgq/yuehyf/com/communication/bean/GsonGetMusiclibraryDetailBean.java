/*
 * The reply for one score library. resultData keeps the library's own name and cover in
 * eduMusiclibrary, apart from its scores, which use the same MusicLibraryBean type as library
 * entries do.
 */
package ysgq.yuehyf.com.communication.bean;

import java.util.List;

import ysgq.yuehyf.com.communication.entry.MusicLibraryBean;

/**
 * A score library: its own name and cover, and the scores in it.
 */
public class GsonGetMusiclibraryDetailBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private EduMusiclibraryBean eduMusiclibrary;
        private List<MusicLibraryBean> musicList;

        public EduMusiclibraryBean getEduMusiclibrary() {
            return eduMusiclibrary;
        }

        public List<MusicLibraryBean> getMusicList() {
            return musicList;
        }

        /**
         * Only the library's name and cover text are kept here; each score's own fields come from
         * MusicLibraryBean.
         */
        public static class EduMusiclibraryBean {
            private String name;
            private String cover;

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
