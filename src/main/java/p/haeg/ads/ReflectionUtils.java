package p.haeg.ads;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Field access for the reflection searches. */
public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    /**
     * The fields of the object's class, with those of its superclasses when inherited is set, made
     * accessible; static fields only when includeStatic is set.
     */
    public static Field[] getFields(@Nullable Object object, boolean inherited, boolean includeStatic) {
        if (object == null) return new Field[0];
        List<Field> fields = new ArrayList<>();
        for (Class<?> type = object.getClass(); type != null && type != Object.class; type = inherited ? type.getSuperclass() : null) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isSynthetic() || (!includeStatic && Modifier.isStatic(field.getModifiers()))) continue;
                try {
                    field.setAccessible(true);
                    fields.add(field);
                } catch (RuntimeException ignored) {
                    // a field of a module that does not open it
                }
            }
        }
        return fields.toArray(new Field[0]);
    }

    @Nullable
    public static Object getFieldValue(@Nullable Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException | RuntimeException e) {
            return null;
        }
    }

    /** The first field, declared by the type or a superclass, whose type's simple name is the given one, or null. */
    @Nullable
    public static Field findFieldByType(Class<?> type, String typeName) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType().getSimpleName().equals(typeName)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    /** Whether a search at that depth also walks static fields: never, they are not part of one ad. */
    public static boolean depthFilter(int depth) {
        return false;
    }

    public static boolean getFieldFilter(int depth) {
        return depthFilter(depth);
    }

    public static boolean getSearchFlags(int depth) {
        return depthFilter(depth);
    }

    /** Strings, boxed primitives and enums: values, not objects to walk into. */
    public static boolean isPrimitiveLike(@Nullable Object value) {
        return value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Character
                || value instanceof Enum;
    }

    public static boolean isSkippable(@Nullable Object value) {
        return value == null || isPrimitiveLike(value) || value instanceof Class;
    }

    public static boolean isIgnoredType(@Nullable Object value) {
        return isSkippable(value) || ClassUtils.isIgnored(value);
    }

    /** The field of that name declared by the type or its nearest superclass that has one, or null. */
    @Nullable
    public static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    /** The activity this process shows now (not paused), read from the framework's ActivityThread. */
    @Nullable
    public static Activity getCurrentActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            for (Object record : ((Map<?, ?>) readField(thread, threadClass, "mActivities")).values()) {
                if (!(Boolean) readField(record, record.getClass(), "paused")) {
                    return (Activity) readField(record, record.getClass(), "activity");
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private static Object readField(Object object, Class<?> type, String name) throws IllegalAccessException {
        Field field = findField(type, name);
        field.setAccessible(true);
        return field.get(object);
    }
}
