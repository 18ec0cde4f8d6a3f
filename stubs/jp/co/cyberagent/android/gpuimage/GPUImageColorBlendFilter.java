// Stand-in for one of the GPU renderer's filters (outside code): see GPUImage.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorBlendFilter extends GPUImageFilter {
}
