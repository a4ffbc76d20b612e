/*
 * Base of a chain of visitors in which each instance holds a checked API level and an optional
 * next link. Each call method hands its arguments to that link and returns the link's result. At
 * the end of the chain it does nothing and returns null. Subclasses override the calls they act on
 * and call up to keep forwarding.
 */
package app.ui;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.Attribute;
import org.objectweb.asm.TypePath;

/**
 * Forwards each call to the wrapped delegate, if there is one.
 */
public abstract class DelegateBase {
    public final int api;
    /**
     * Public and not final, so the next link can be replaced after construction.
     */
    public DelegateBase delegate;

    public DelegateBase(int api) {
        this(api, null);
    }

    public DelegateBase getDelegate() {
        return this.delegate;
    }

    public AnnotationVisitor findChild(String format, boolean flag) {
        DelegateBase delegateBase = this.delegate;
        if (delegateBase != null) {
            return delegateBase.findChild(format, flag);
        }
        return null;
    }

    public void setCallback(Attribute callback) {
        DelegateBase delegateBase = this.delegate;
        if (delegateBase != null) {
            delegateBase.setCallback(callback);
        }
    }

    public void flush() {
        DelegateBase delegateBase = this.delegate;
        if (delegateBase != null) {
            delegateBase.flush();
        }
    }

    public AnnotationVisitor openChild(int kind, TypePath path, String name, boolean flag) {
        DelegateBase delegateBase = this.delegate;
        if (delegateBase != null) {
            return delegateBase.openChild(kind, path, name, flag);
        }
        return null;
    }

    public DelegateBase(int api, DelegateBase delegate) {
        // Only the seven listed levels are accepted; any other, such as 0x30000, throws before
        // either field is set.
        if (api != 0x90000 && api != 0x80000 && api != 0x70000 && api != 0x60000 && api != 0x50000 && api != 0x40000 && api != 0x10a0000) {
            throw new IllegalArgumentException("Unsupported api " + api);
        }
        // The experimental level is accepted, but this instance is first passed to
        // ApiGuard.checkExperimental.
        if (api == 0x10a0000) {
            ApiGuard.checkExperimental(this);
        }
        this.api = api;
        this.delegate = delegate;
    }
}
