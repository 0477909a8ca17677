package com.chenenyu.router.template;

/**
 * Stand-in for the chenenyu Router library's parameter injector contract: a generated
 * {@code Target$$Router$$ParamInjector} copies intent extras into the target's fields.
 */
public interface ParamInjector {
    void inject(Object obj);
}
