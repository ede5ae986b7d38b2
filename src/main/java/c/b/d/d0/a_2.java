/*
 * Captures a generic type at runtime: the no-argument constructor reads the first type argument of
 * an anonymous subclass's superclass, while the other takes a Type directly. Both canonicalize it
 * with Gson's internal helper, derive its raw class and cache the hash, and equality compares the
 * canonical types.
 */
package c.b.d.d0;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a_2<T> {

    public final Type b;

    public final Class<? super T> a;

    public final int c_4;

    public a_2() {
        Type superclass = getClass().getGenericSuperclass();
        // A raw subclass or direct instantiation leaves a plain Class superclass with no type
        // argument, so construction stops here.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        this.b = com.google.gson.internal.$Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
        this.a = (Class<? super T>) com.google.gson.internal.$Gson$Types.getRawType(this.b);
        // The hash is computed once, since the type is final and never changes.
        this.c_4 = this.b.hashCode();
    }

    public a_2(Type type) {
        if (type == null) {
            throw new NullPointerException();
        }
        this.b = com.google.gson.internal.$Gson$Types.canonicalize(type);
        this.a = (Class<? super T>) com.google.gson.internal.$Gson$Types.getRawType(this.b);
        this.c_4 = this.b.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof a_2
                && com.google.gson.internal.$Gson$Types.equals(this.b, ((a_2<?>) o).b);
    }

    @Override
    public final int hashCode() {
        return this.c_4;
    }

    @Override
    public final String toString() {
        return com.google.gson.internal.$Gson$Types.typeToString(this.b);
    }
}
