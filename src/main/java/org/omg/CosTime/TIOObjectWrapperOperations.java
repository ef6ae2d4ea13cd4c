package org.omg.CosTime;

/**
 * Entry points the skeleton dispatcher calls; each runs the wrapper chain before the servant's own
 * method.
 */
public interface TIOObjectWrapperOperations
	extends TIOOperations
{
	/**
	 * The _vis_ prefix keeps these apart from the TIOOperations methods they wrap.
	 */
	org.omg.TimeBase.IntervalT _vis_time_interval();
	OverlapType _vis_spans( UTO uto,TIOHolder overlap);
	OverlapType _vis_overlaps( TIO interval,TIOHolder overlap);
	UTO _vis_time();
}
