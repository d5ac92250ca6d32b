package p.haeg.ads;

public interface Disposable2 {

    void release();
}
