/*
 * The reply that describes the running course. Besides the shared reply code and message,
 * resultData gives the class name, class hours and course name as text, and the students as
 * StudentListInfo entries.
 */
package ysgq.yuehyf.com.communication.bean;

import java.util.List;

import ysgq.yuehyf.com.communication.entry.StudentListInfo;

/**
 * The running course: class, hours, stage and the students with their seats.
 */
public class GsonGetCourseIndexBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private String className;
        private String classHour;
        private String courseName;
        /**
         * Null when the reply has no students, since nothing here substitutes an empty list.
         */
        private List<StudentListInfo> studentList;

        public String getClassName() {
            return className;
        }

        public String getClassHour() {
            return classHour;
        }

        public String getCourseName() {
            return courseName;
        }

        public List<StudentListInfo> getStudentList() {
            return studentList;
        }
    }
}
