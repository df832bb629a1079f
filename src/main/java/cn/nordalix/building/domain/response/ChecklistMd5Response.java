/*
 * Response body listing files, each given by a url, a file name and an MD5 string in FileMd5Item.
 * The list is null until set.
 */
package cn.nordalix.building.domain.response;

import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class ChecklistMd5Response extends BaseBizResponse {

    private List<FileMd5Item> file_md5s;

    public List<FileMd5Item> getFile_md5s() {
        return file_md5s;
    }

    public void setFile_md5s(List<FileMd5Item> file_md5s) {
        this.file_md5s = file_md5s;
    }

    /**
     * Static nested class, so items can be created without an enclosing response instance.
     */
    public static class FileMd5Item {
        private String url;
        private String file_name;
        /**
         * Kept as the string it is set to; this class does no hashing or checking of its own.
         */
        private String file_md5;

        public String getFile_md5() {
            return file_md5;
        }

        public String getFile_name() {
            return file_name;
        }

        public String getUrl() {
            return url;
        }

        public void setFile_md5(String file_md5) {
            this.file_md5 = file_md5;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
