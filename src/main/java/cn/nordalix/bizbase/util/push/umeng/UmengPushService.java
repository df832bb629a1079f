/*
 * Umeng backend. Each operation fetches the PushAgent for the application context and passes a
 * callback that mostly only logs. setAliasInfo enables the agent and chains into bindAlias on
 * success; bindAlias and unbindAlias both send the alias pair stored in the base class. register
 * needs the ResourceConfig given at construction. The click and message setters wrap the app's
 * handlers in Umeng handler subclasses that pass on each message's extra map.
 */
package cn.nordalix.bizbase.util.push.umeng;

import android.content.Context;

import cn.nordalix.bizbase.util.push.api.ActionHandler;
import cn.nordalix.bizbase.util.push.api.MessageHandler;
import cn.nordalix.bizbase.util.push.api.PushBase;

import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import common.base.util.log.Logger;

public class UmengPushService extends PushBase {

    /**
     * Carries the package name of the class passed in, which register sets as the agent's resource
     * package name.
     */
    public static class ResourceConfig {
        private String packageName = "";

        public ResourceConfig(Class rPath) {
            this.packageName = rPath.getPackage().getName();
        }
    }

    private ResourceConfig resourceConfig = null;

    public UmengPushService(Context context, ResourceConfig resourceConfig) {
        super(context);

        this.resourceConfig = resourceConfig;
    }


    @Override
    public void setAliasInfo(String aliasType, String alias) {
        super.setAliasInfo(aliasType, alias);

        PushAgent.getInstance(getContext()).enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                Logger.info("友盟推送-开启推送--成功");
                bindAlias();
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.info("友盟推送-开启推送--失败");
            }
        });
    }

    @Override
    public void unbindAlias() {
        // Removes the currently stored alias pair; the callback ignores the result.
        PushAgent.getInstance(getContext()).deleteAlias(getAlias(), getAliasType(), new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {}
        });
    }

    @Override
    public void register() {
        super.register();
        PushAgent pushAgent = PushAgent.getInstance(getContext());
        pushAgent.setResourcePackageName(resourceConfig.packageName);
        pushAgent.register(new IUmengRegisterCallback() {
                               @Override
                               public void onSuccess(String s) {
                                   Logger.info("友盟推送-注册成功: deviceToken = " + s);
                               }

                               @Override
                               public void onFailure(String s, String s1) {
                                   Logger.error("友盟推送-注册失败: " + s + " " + s1);
                               }
                           }
        );
    }

    @Override
    public void onAppStart() {
//        友盟推送
        PushAgent.getInstance(getContext()).onAppStart();
    }

    /**
     * Adds the stored alias pair for this device; called from the enable success callback, and the
     * outcome is only logged.
     */
    public void bindAlias() {
        PushAgent.getInstance(getContext()).addAlias(getAlias(), getAliasType(), new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String meessage) {
                Logger.info("友盟推送-绑定用户-" + isSuccess + "  :" + meessage);
            }
        });
    }

    @Override
    public void disablePush() {
//        友盟推送
        PushAgent.getInstance(getContext()).disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                Logger.info("友盟推送-关闭推送--成功");
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.info("友盟推送-关闭推送--失败");
            }
        });

    }


    @Override
    public void setClickHandler(ActionHandler handler) {
        super.setClickHandler(handler);

        UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler() {

            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                if (null != handler && null != uMessage.extra) {
                    handler.handleAction(context, uMessage.extra);
                }
            }
        };
        PushAgent.getInstance(getContext()).setNotificationClickHandler(clickHandler);
    }

    @Override
    public void setMessageHandler(MessageHandler messageHandler) {
        super.setMessageHandler(messageHandler);

        UmengMessageHandler umengMessageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                super.dealWithNotificationMessage(context, uMessage);
                if (null != messageHandler && null != uMessage.extra) {
                    messageHandler.handleMessage(context, uMessage.extra);
                }
            }
        };
        PushAgent.getInstance(getContext()).setMessageHandler(umengMessageHandler);
    }
}
