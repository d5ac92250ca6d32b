/*
 * Holds a value found by walking an object graph through reflection, with its path text, parent
 * object, depth limit and, when given, the chain of cached field steps. findValueAtDepth replays
 * that chain without its last steps on a source object to reach an object above the value.
 * Equality and hash use only the value, so results reaching the same value by different paths are
 * equal.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.Objects;

public class ReflectionResult<T> {

    public T value;
    public String path;
    public Object parent;
    public int maxDepth;
    @Nullable
    public PathStack<CachedFieldInfo> chain;

    public ReflectionResult(T source, String path, Object parent, int maxDepth) {
        this.value = source;
        this.path = path;
        this.parent = parent;
        this.maxDepth = maxDepth;
    }

    public ReflectionResult() {
    }

    public ReflectionResult(T source, String path, @NonNull PathStack<CachedFieldInfo> chain, Object parent, int maxDepth) {
        this(source, path, parent, maxDepth);
        this.chain = new PathStack<>(chain);
    }

    @Nullable
    public Object findValueAtDepth(@NonNull Object source, int maxDepth) {
        // The maxDepth parameter counts trailing steps to drop and hides the field: with a chain
        // of 5 steps and maxDepth 2, the first 3 steps are followed. No chain, a count larger than
        // the chain, or a failed search gives null.
        if (chain == null) return null;
        if (maxDepth > this.chain.size()) return null;
        // follow the recorded path without its last maxDepth steps
        AdSlotHolder<Object> search = ReflectiveSearch.searchFieldPath(
                AdObjectType.UNCACHEABLE,
                Object.class,
                source,
                "",
                this.chain.subPath(0, this.chain.size() - maxDepth),
                false
        );

        if (!search.isEnabled()) {
            return null;
        }
        return search.getSource();
    }

    public T getValue() {
        return value;
    }

    public Object getParent() {
        return parent;
    }

    public String getPath() {
        return path;
    }

    @Nullable
    public PathStack<CachedFieldInfo> getChain() {
        return chain;
    }

    @RequiresApi(api = 19)
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ReflectionResult<?> other = (ReflectionResult<?>) o;
        return Objects.equals(value, other.value);
    }

    @RequiresApi(api = 19)
    @Override
    public int hashCode() {
        return Objects.hash(value);
    }

    @Override
    public String toString() {
        return "ReflectionResult{" +
                "max deep=" + maxDepth + ",\n" +
                "path='" + path + "',\n" +
                "parent=" + parent + ",\n" +
                "object=" + value + "\n" +
                '}';
    }

}
