/*
 * Sends print and flush to each wrapped printer in array order. A null array makes both calls do
 * nothing, and every element must be non-null.
 */
package net.velvilia.util;

public class MultiPrinter implements Printer {

	private Printer[] printers;
	
	public MultiPrinter(Printer... printers) {
		this.printers = printers;
	}
	
	@Override
	public void flush() {
		if (printers != null) {
			for (Printer printer : printers) {
				printer.flush();
			}
		}
	}

	@Override
	public void print(int level, String tag, String msg) {
		if (printers != null) {
			for (Printer printer : printers) {
				printer.print(level, tag, msg);
			}
		}
	}

}
