/*
 * Reply wrapper returned by postToken whose resultData groups upload details for three media
 * kinds: image, video and midi. Each kind has the same three strings, a visit URL, a path and a
 * token, held side by side in ResultDataBean with a getter and setter apiece. The outer class only
 * adds that one object to GsonBaseBean's status fields.
 */
package ysgq.yuehyf.com.communication.bean;

public class GsonTokenBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public void setResultData(ResultDataBean resultData) {
        this.resultData = resultData;
    }

    /**
     * Static nested class, so it can be created on its own without an enclosing GsonTokenBean
     * instance; every field is a String and stays null until it is set.
     */
    public static class ResultDataBean {

        /**
         * Image trio; the video and midi trios below follow the same pattern of visit URL, path
         * and token, and a getter for one kind never reads another kind's field.
         */
        private String imageVisitUrl;
        private String imagePath;
        private String imageToken;
        private String videoVisitUrl;
        private String videoPath;
        private String videoToken;
        private String midiVisitUrl;
        private String midiPath;
        private String midiToken;

        public String getMidiVisitUrl() {
            return midiVisitUrl;
        }

        public void setMidiVisitUrl(String midiVisitUrl) {
            this.midiVisitUrl = midiVisitUrl;
        }

        public String getVideoVisitUrl() {
            return videoVisitUrl;
        }

        public void setVideoVisitUrl(String videoVisitUrl) {
            this.videoVisitUrl = videoVisitUrl;
        }

        public String getImageVisitUrl() {
            return imageVisitUrl;
        }

        public void setImageVisitUrl(String imageVisitUrl) {
            this.imageVisitUrl = imageVisitUrl;
        }

        public String getMidiToken() {
            return midiToken;
        }

        public void setMidiToken(String midiToken) {
            this.midiToken = midiToken;
        }

        public String getMidiPath() {
            return midiPath;
        }

        public void setMidiPath(String midiPath) {
            this.midiPath = midiPath;
        }

        public String getVideoToken() {
            return videoToken;
        }

        public void setVideoToken(String videoToken) {
            this.videoToken = videoToken;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public String getImageToken() {
            return imageToken;
        }

        public void setImageToken(String imageToken) {
            this.imageToken = imageToken;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}
