package es.elnolio.twocarsonedriver;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
