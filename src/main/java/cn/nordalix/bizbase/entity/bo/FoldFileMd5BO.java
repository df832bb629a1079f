package cn.nordalix.bizbase.entity.bo;

import java.util.List;

/**
 * A batch of file md5s whose urls are asked for together, with the extension kind they share
 * (2 for webp).
 */
public class FoldFileMd5BO {

    private Integer extension;
    private List<String> md5List;

    public Integer getExtension() {
        return extension;
    }

    public void setExtension(Integer extension) {
        this.extension = extension;
    }

    public List<String> getMd5List() {
        return md5List;
    }

    public void setMd5List(List<String> md5List) {
        this.md5List = md5List;
    }
}
