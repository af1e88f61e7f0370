/*
 * Turns each photo-editor choice into a new GPUImage filter and can later set an adjustable one to
 * a fixed value. createFilter maps a FilterType to a filter instance, loading tone-curve files
 * from raw resources for the curve types. FilterApplyTask then takes that same instance and sets
 * its adjustable parameters in place.
 */
package com.peltazo.teamspace.util;

import android.content.Context;
import android.graphics.PointF;

import com.peltazo.teamspace.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The photo editor's filters: the ACV curves in res/raw and GPUImage's own filters.
 */
public class FilterUtils {

	public enum FilterType {
		NORMAL, ACV_AIMEI, ACV_DANLAN, ACV_GAOLENG, ACV_HUAIJIU, ACV_MORENJIAQIANG, GAMMA, GRAYSCALE,
		HIGHLIGHT_SHADOW, VIGNETTE, SEPIA, MONOCHROME, TONE_CURVE, INVERT
	}

	public static GPUImageFilter createFilter(Context context, FilterType type) {
		// The ACV types and TONE_CURVE go through curve(); the other types build GPUImage filters
		// with fixed constructor values.
		switch (type) {
		case ACV_AIMEI:
			return curve(context, R.raw.aimei);
		case ACV_DANLAN:
			return curve(context, R.raw.danlan);
		case ACV_GAOLENG:
			return curve(context, R.raw.gaoleng);
		case ACV_HUAIJIU:
			return curve(context, R.raw.huaijiu);
		case ACV_MORENJIAQIANG:
			return curve(context, R.raw.morenjiaqiang);
		case TONE_CURVE:
			return curve(context, R.raw.tone_cuver_sample);
		case GAMMA:
			return new GPUImageGammaFilter(2.0f);
		case GRAYSCALE:
			return new GPUImageGrayscaleFilter();
		case HIGHLIGHT_SHADOW:
			return new GPUImageHighlightShadowFilter(0.0f, 1.0f);
		case VIGNETTE:
			return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[] {0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
		case SEPIA:
			return new GPUImageSepiaToneFilter();
		case MONOCHROME:
			return new GPUImageMonochromeFilter(1.0f, new float[] {0.6f, 0.45f, 0.3f, 1.0f});
		case INVERT:
			return new GPUImageColorInvertFilter();
		// NORMAL lands here, giving the plain GPUImageFilter, which leaves the image unchanged.
		default:
			return new GPUImageFilter();
		}
	}

	private static GPUImageFilter curve(Context context, int rawId) {
		GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
		// The filter parses its curve points from this raw stream, which is opened afresh on every
		// call.
		filter.setFromCurveFileInputStream(context.getResources().openRawResource(rawId));
		return filter;
	}

	/**
	 * Sets an adjustable filter to the middle of its range; the others have nothing to set.
	 */
	public static class FilterApplyTask {
		private final GPUImageFilter filter;

		/**
		 * Only the reference is kept, so apply() changes the very filter instance the caller
		 * already holds.
		 */
		public FilterApplyTask(GPUImageFilter filter) {
			this.filter = filter;
		}

		public void apply() {
			// This moves gamma from the 2.0 given in createFilter to 1.5, and monochrome intensity
			// from 1.0 to 0.5. Highlight/shadow goes from (0.0, 1.0) to 0.5 each, and sepia
			// intensity is set to 1.0.
			if (filter instanceof GPUImageGammaFilter) {
				((GPUImageGammaFilter) filter).setGamma(1.5f);
			} else if (filter instanceof GPUImageHighlightShadowFilter) {
				((GPUImageHighlightShadowFilter) filter).setShadows(0.5f);
				((GPUImageHighlightShadowFilter) filter).setHighlights(0.5f);
			} else if (filter instanceof GPUImageVignetteFilter) {
				((GPUImageVignetteFilter) filter).setVignetteStart(0.5f);
			} else if (filter instanceof GPUImageSepiaToneFilter) {
				((GPUImageSepiaToneFilter) filter).setIntensity(1.0f);
			} else if (filter instanceof GPUImageMonochromeFilter) {
				((GPUImageMonochromeFilter) filter).setIntensity(0.5f);
			}
		}
	}
}
