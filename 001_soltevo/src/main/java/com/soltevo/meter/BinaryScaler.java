package com.soltevo.meter;

/**
 * Scales in steps of powers of two from the initial value: the smallest
 * initial * 2^k that holds the peak, never below the minimum.
 */
class BinaryScaler extends ScalingAlgorithm {
	protected long initial_;
	protected long min_;

	BinaryScaler(long initial, long min) {
		super(initial);
		initial_ = initial;
		min_ = min;
	}

	protected long scale(long peak) {
		long s = initial_;
		while (s < peak) {
			s *= 2;
		}
		while (s / 2 >= peak && s / 2 >= min_) {
			s /= 2;
		}
		return s;
	}
}
