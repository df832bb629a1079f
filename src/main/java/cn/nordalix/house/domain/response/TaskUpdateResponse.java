/*
 * Wraps one Data item whose five nullable Integer fields, task, issue, issue_log, task_members and
 * issue_members, are each read separately through their own getters.
 */
package cn.nordalix.house.domain.response;

import cn.nordalix.network.response.BaseBizResponse;

/**
 * Which parts of a task changed on the server since the given times.
 */
public class TaskUpdateResponse extends BaseBizResponse {
    private Data item;

    public Data getItem() {
        return item;
    }

    public static class Data {
        /**
         * Boxed Integer, so null means absent and is distinct from 0; unboxing a null into an int
         * throws NullPointerException.
         */
        private Integer task;
        private Integer issue;
        private Integer issue_log;
        private Integer task_members;
        private Integer issue_members;

        public Integer getTask() {
            return task;
        }

        public Integer getIssue() {
            return issue;
        }

        public Integer getIssue_log() {
            return issue_log;
        }

        public Integer getTask_members() {
            return task_members;
        }

        public Integer getIssue_members() {
            return issue_members;
        }
    }
}
