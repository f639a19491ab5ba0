package ej.easyjoy.multitoolbox.mirror;

public interface MirrorInterface {
    /**
     * Takes an integer level, such as a slider progress value.
     */
    void lightMirror(int i);
    void scaleMirror(int i);
    void exposureMirror(int i);
    void takePic();
    //release camera
    void releaseMirror();

}
