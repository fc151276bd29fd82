package com.soltevo.meter;

/**
 * A fixed full scale, such as 100 for a percentage.
 */
class ConstantScaler extends ScalingAlgorithm {
	ConstantScaler(long value) {
		super(value);
	}

	protected long scale(long peak) {
		return scale_;
	}
}
