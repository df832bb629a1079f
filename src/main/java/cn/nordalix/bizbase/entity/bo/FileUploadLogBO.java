package cn.nordalix.bizbase.entity.bo;

/**
 * What an upload log entry records besides the file: the module that uploads it and the two
 * targets (e.g. project and category) it belongs to. The constructor sets the module's local name.
 */
public class FileUploadLogBO {

    private Integer extension;
    private String moduleAppName;
    private String moduleLocalName;
    private String target1;
    private String target2;

    public FileUploadLogBO(String moduleLocalName) {
        this.moduleLocalName = moduleLocalName;
    }

    public Integer getExtension() {
        return extension;
    }

    public String getModuleAppName() {
        return moduleAppName;
    }

    public String getModuleLocalName() {
        return moduleLocalName;
    }

    public String getTarget1() {
        return target1;
    }

    public String getTarget2() {
        return target2;
    }

    public void setExtension(Integer extension) {
        this.extension = extension;
    }

    public void setModuleAppName(String moduleAppName) {
        this.moduleAppName = moduleAppName;
    }

    public void setTarget1(String target1) {
        this.target1 = target1;
    }

    public void setTarget2(String target2) {
        this.target2 = target2;
    }
}
