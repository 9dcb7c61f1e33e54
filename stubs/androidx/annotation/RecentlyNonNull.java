// Stand-in: the SDK's android.jar marker annotation, which no served jar holds.
package androidx.annotation;

public @interface RecentlyNonNull {
}
