package cn.nordalix.publicui.ui.epoxy.view;

/**
 * Builder methods of the epoxy model for {@link BasicLogItemRow}.
 */
public interface BasicLogItemRowBuilder {

    BasicLogItemRowBuilder setLogPhotos(String logPhotos);

    BasicLogItemRowBuilder setMessage1(CharSequence message_text);

    BasicLogItemRowBuilder setMessage2(CharSequence message_text);

    /**
     * Sets the model id only; setMessage1 and setMessage2 hold the shown text.
     */
    BasicLogItemRowBuilder setMessage(CharSequence message_text);
}
