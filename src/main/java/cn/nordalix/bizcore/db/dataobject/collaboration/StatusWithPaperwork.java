/*
 * Pairs an integer status code with a name and a paperwork text, as serializable state with plain
 * accessors.
 */
package cn.nordalix.bizcore.db.dataobject.collaboration;

import java.io.Serializable;

public class StatusWithPaperwork implements Serializable {

    /**
     * Primitive int, read as 0 when never set.
     */
    private int status;
    private String name;
    private String paperwork;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPaperwork() {
        return paperwork;
    }

    public void setPaperwork(String paperwork) {
        this.paperwork = paperwork;
    }
}
