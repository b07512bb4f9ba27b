package app.util;

/**
 * Maps the symbol number a button stores (1-based) to the case that SymbolButtonView.drawSymbol
 * draws (0-based); a number with no case draws no symbol.
 */
public class Symbols
{
	public static int getSymbol( int symbol )
	{
		// Example: a stored 18 selects case 17.
		return symbol - 1;
	}
}
