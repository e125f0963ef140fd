package link.enjoy.sdk;

public interface WallAdListener extends AdListener {

    void onWallShowed(String adMark);

    void onWallClosed(String adMark);
}
