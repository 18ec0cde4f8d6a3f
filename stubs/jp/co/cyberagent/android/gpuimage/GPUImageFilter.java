// Stand-in for the GPU renderer's filter (outside code): GPUImage here applies no filter.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
