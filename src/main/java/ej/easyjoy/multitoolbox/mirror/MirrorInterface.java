/*
 * Operations a mirror camera view offers: brightness, zoom, exposure, capture and release.
 */
package ej.easyjoy.multitoolbox.mirror;

public interface MirrorInterface {
    void lightMirror(int value);
    void scaleMirror(int scale);
    void exposureMirror(int exposure);
    void takePic();
    //release camera
    void releaseMirror();

}
