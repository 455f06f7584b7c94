/*
 * Groups three package-visible int fields with no methods.
 */
package app.pelviria;

class IntTriple {

	int first;
	int second;
	int third;
	
}
