package info.peru.habla.quechua;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
