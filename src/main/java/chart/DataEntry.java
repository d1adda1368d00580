package chart;

/** A labelled value of a chart. */
public interface DataEntry {}
