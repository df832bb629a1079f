/*
 * Upload result that adds one file_md5 string, with getter and setter, to BaseBizResponse.
 */
package cn.nordalix.network.response;

public class UploadFileResponse extends BaseBizResponse{

    private String file_md5;

    public String getFile_md5() {
        return file_md5;
    }

    public void setFile_md5(String file_md5) {
        this.file_md5 = file_md5;
    }
}
