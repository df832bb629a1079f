package cn.nordalix.publicui.ui.epoxy.view;

import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo;

import java.util.List;

/**
 * Builder methods of the epoxy model for {@link BasicAddFileRow}.
 */
public interface BasicAddFileRowBuilder {

    BasicAddFileRowBuilder setOnAddFileListener(BasicAddFileRow.FileRowListener listener);

    /**
     * Sets the model id, not the shown title; setNameTitleText sets that.
     */
    BasicAddFileRowBuilder setNameTitle(CharSequence nameTitle);

    /**
     * @param isKeyRequired Default: {@code false}.
     */
    BasicAddFileRowBuilder setKeyRequired(boolean isKeyRequired);

    /**
     * @param canDelete Default: {@code false}.
     */
    BasicAddFileRowBuilder setCanDelete(boolean canDelete);

    BasicAddFileRowBuilder setNameTitleText(CharSequence text);

    /**
     * The list is kept by reference, so editing it afterwards changes this model's equality.
     */
    BasicAddFileRowBuilder setFileList(List<? extends DocumentFileInfo> fileList);

    BasicAddFileRowBuilder setEnableAdd(Boolean isEnableAdd);
}
