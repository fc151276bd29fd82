package com.soltevo.meter;

/**
 * The full-scale value of one or more series of samples, worked out from the
 * last samples of all of them, so that series sharing a scaler share one scale.
 */
abstract class ScalingAlgorithm {
	protected long  scale_;
	protected long  history_[][] = new long[1][1];	// last samples, one row a series
	protected int   recompute_ = 1;
	protected int   fed_;

	ScalingAlgorithm(long initial) {
		scale_ = initial;
	}

	public void setHistoryLength(int n) {
		for (int i = 0; i < history_.length; i++) {
			history_[i] = new long[n];
		}
	}

	public void setRecompute(int n) {
		recompute_ = n;
	}

	public long scalingValue() {
		return scale_;
	}

	// Another series on the same scale; returns its index.
	public synchronized int addScaler() {
		int n = history_.length;
		long h[][] = new long[n + 1][];
		System.arraycopy(history_, 0, h, 0, n);
		h[n] = new long[history_[0].length];
		history_ = h;
		return n;
	}

	public synchronized void addValue(int index, long v) {
		long h[] = history_[index];
		System.arraycopy(h, 1, h, 0, h.length - 1);
		h[h.length - 1] = v;

		long peak = 0;
		for (int i = 0; i < history_.length; i++) {
			for (int j = 0; j < history_[i].length; j++) {
				peak = Math.max(peak, history_[i][j]);
			}
		}
		// Grow at once, so nothing is cut off; shrink only after recompute_ rounds of
		// every series, so the scale does not jitter.
		if (peak > scale_ || ++fed_ >= recompute_ * history_.length) {
			fed_ = 0;
			scale_ = scale(peak);
		}
	}

	// The full scale for this peak.
	protected abstract long scale(long peak);
}
