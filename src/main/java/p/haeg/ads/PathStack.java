package p.haeg.ads;

import java.util.ArrayList;
import java.util.Collection;

/** The steps of a reflection path, pushed and popped as the search goes down and back up; Gson keeps it as a list. */
public class PathStack<T> extends ArrayList<T> {
    public PathStack() {
    }

    public PathStack(Collection<? extends T> steps) {
        super(steps);
    }

    public void push(T step) {
        add(step);
    }

    public T pop() {
        return isEmpty() ? null : remove(size() - 1);
    }

    public T peek() {
        return isEmpty() ? null : get(size() - 1);
    }

    public PathStack<T> subPath(int from, int to) {
        return new PathStack<>(subList(Math.max(0, from), Math.max(Math.max(0, from), to)));
    }
}
