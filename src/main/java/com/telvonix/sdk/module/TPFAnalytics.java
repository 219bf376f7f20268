/*
 * Fans each analytics event out to up to four backend facades that init loads through TPFFacade.
 * Each dispatch method calls the same-named method on every non-null backend in a fixed order (tt,
 * reyun, gdt, kwai) and passes the same info object to each. init must run first: until then all
 * four fields are null and every dispatch is a no-op. The class is a lazily created singleton, and
 * getType returns 0 rather than a TPFDefine facade type.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.TPFFacade;
import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IAnalytics;

public final class TPFAnalytics extends TPFAbsModule<IAnalytics> {


    /**
     * volatile makes sure a thread that sees a non-null instance also sees it fully constructed,
     * which the double-checked locking in getInstance depends on.
     */
    private static volatile TPFAnalytics instance;
    public static final String METHOD_NAME_PAY = "pay";
    public static final String METHOD_NAME_ORDER = "order";
    public static final String METHOD_NAME_LOGIN = "login";
    public static final String METHOD_NAME_LOGOUT = "logout";
    public static final String METHOD_NAME_REGISTER = "register";
    public static final String METHOD_NAME_CUSTOM_EVENT = "customEvent";

    private IAnalytics tt;
    private IAnalytics reyun;
    private IAnalytics gdt;
    private IAnalytics kwai;

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static TPFAnalytics getInstance() {
        if (null == instance) {
            synchronized (TPFAnalytics.class) {
                if (null == instance) {
                    instance = new TPFAnalytics();
                }
            }
        }
        return instance;
    }

    private TPFAnalytics(){

    }

    @Override
    public void init() {
        // A null result means that backend is absent, and every dispatch method checks for that.
        tt = TPFFacade.getInstance().initFacade(TPFDefine.FACADE_TYPE_ANALYTICS_TT);
        reyun = TPFFacade.getInstance().initFacade(TPFDefine.FACADE_TYPE_ANALYTICS_RY);
        gdt = TPFFacade.getInstance().initFacade(TPFDefine.FACADE_TYPE_ANALYTICS_GDT);
        kwai =TPFFacade.getInstance().initFacade(TPFDefine.FACADE_TYPE_ANALYTICS_KWAI);
    }

    @Override
    protected int getType() {
        return 0;
    }

    /**
     * The result is always true, even when no backend is loaded, so it cannot tell the caller
     * whether anything was recorded.
     */
    public boolean register(TPFSdkInfo info){
        if (tt!=null){
            tt.register(info);
        }
        if (reyun!=null){
            reyun.register(info);
        }
        if (gdt!=null){
            gdt.register(info);
        }
        if (kwai!=null){
            kwai.register(info);
        }
        return true;
    }

    public boolean login(TPFSdkInfo info){
        if (tt!=null){
            tt.login(info);
        }
        if (reyun!=null){
            reyun.login(info);
        }
        if (gdt!=null){
            gdt.login(info);
        }
        if (kwai!=null){
            kwai.login(info);
        }
        return true;
    }


    /**
     * Unlike the other dispatch methods it carries no info, so each backend gets a bare logout
     * call.
     */
    public boolean logout(){
        if (tt!=null){
            tt.logout();
        }
        if (reyun!=null){
            reyun.logout();
        }
        if (gdt!=null){
            gdt.logout();
        }
        if (kwai!=null){
            kwai.logout();
        }
        return true;
    }

    /**
     * Although deprecated, order is still forwarded to every loaded backend exactly like pay.
     */
    @Deprecated
    public boolean order(TPFSdkInfo info){
        if (tt!=null){
            tt.order(info);
        }
        if (reyun!=null){
            reyun.order(info);
        }
        if (gdt!=null){
            gdt.order(info);
        }
        if (kwai!=null){
            kwai.order(info);
        }
        return true;
    }


    /**
     * A failure in one backend is not caught here, so an exception from an earlier backend stops
     * the later ones from receiving the event.
     */
    public boolean pay(TPFSdkInfo info){
        if (tt!=null){
            tt.pay(info);
        }
        if (reyun!=null){
            reyun.pay(info);
        }
        if (gdt!=null){
            gdt.pay(info);
        }
        if (kwai!=null){
            kwai.pay(info);
        }
        return true;
    }

    public boolean customEvent(TPFSdkInfo info){
        if (tt!=null){
            tt.customEvent(info);
        }
        if (reyun!=null){
            reyun.customEvent(info);
        }
        if (gdt!=null){
            gdt.customEvent(info);
        }
        if (kwai!=null){
            kwai.customEvent(info);
        }
        return true;
    }
}
