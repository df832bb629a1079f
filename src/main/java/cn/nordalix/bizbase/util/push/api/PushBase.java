/*
 * Vendor-neutral base that keeps state the backends read back. resetPush combines the two
 * PushControl operations, and onAppStart is the one step each backend must supply.
 */
package cn.nordalix.bizbase.util.push.api;

import android.content.Context;

/**
 * Holds the alias and click handler for a push vendor. register and setMessageHandler are no-op
 * defaults that subclasses override.
 */
public abstract class PushBase implements PushControl {
    final private Context context;

    /**
     * Empty until setAliasInfo runs; unbinding and binding send whatever pair is stored here.
     */
    private String alias = "";
    private String aliasType = "";
    private ActionHandler clickHandler = null;

    public PushBase(Context context) {
        // Holds the application context rather than the passed one, so the reference is not tied
        // to a short-lived context.
        this.context = context.getApplicationContext();
    }

    public void setAliasInfo(String aliasType, String alias) {
        this.alias = alias;
        this.aliasType = aliasType;
    }

    public String getAliasType() {
        return aliasType;
    }

    public String getAlias() {
        return alias;
    }

    public Context getContext() {
        return context;
    }

    public ActionHandler getClickHandler() {
        return clickHandler;
    }

    /**
     * Unbinds the stored alias first, then disables delivery.
     */
    public void resetPush() {
        unbindAlias();
        disablePush();
    }

    public void register() {

    }

    abstract public void onAppStart();

    public void setClickHandler(ActionHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    public void setMessageHandler(MessageHandler messageHandler) {

    }
}
