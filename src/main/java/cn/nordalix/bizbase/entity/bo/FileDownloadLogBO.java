/*
 * Holds the description of one file download as a mutable bean: a target directory, module names,
 * a resource type and a business type, an extension code and two target strings. Callers build it
 * with the four-argument constructor and fill the rest through setters, and it has no logic beyond
 * field access.
 */
package cn.nordalix.bizbase.entity.bo;

public class FileDownloadLogBO {

    private String dir;
    private Integer extension;
    private String moduleAppName;
    private String moduleLocalName;
    private int resourceBizType;
    private Integer resourceType;
    private String target1;
    private String target2;

    /**
     * Only dir, moduleLocalName, resourceType and resourceBizType are set here, so extension,
     * moduleAppName, target1 and target2 stay null until their setters run. resourceBizType is a
     * primitive int, so unlike resourceType it can never be null.
     */
    public FileDownloadLogBO(String dir, String moduleLocalName, Integer resourceType, int resourceBizType){
        this.dir = dir;
        this.moduleLocalName = moduleLocalName;
        this.resourceType = resourceType;
        this.resourceBizType = resourceBizType;
    }

    public String getDir() {
        return dir;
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

    public int getResourceBizType() {
        return resourceBizType;
    }

    public Integer getResourceType() {
        return resourceType;
    }

    public String getTarget1() {
        return target1;
    }

    public String getTarget2() {
        return target2;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setExtension(Integer extension) {
        this.extension = extension;
    }

    public void setModuleAppName(String moduleAppName) {
        this.moduleAppName = moduleAppName;
    }

    public void setModuleLocalName(String moduleLocalName) {
        this.moduleLocalName = moduleLocalName;
    }

    public void setResourceBizType(int resourceBizType) {
        this.resourceBizType = resourceBizType;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public void setTarget1(String target1) {
        this.target1 = target1;
    }

    public void setTarget2(String target2) {
        this.target2 = target2;
    }
}
