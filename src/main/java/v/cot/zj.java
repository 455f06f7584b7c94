/*
 * Holds int and boolean values on a Label subclass, each read by a getter and most written by a
 * setter, with no logic between them; each value stays as last set, and unset fields read as 0 or
 * false.
 */
package v.cot;

/**
 * Stand-in for an element type (obfuscated name zj) of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class zj extends model.element.Label {
	private int ib;
	private int ia;
	private int dj;
	private int dk;
	private int hZ;
	private int dw;
	private int cX;
	private int id;
	private boolean dn;
	/**
	 * Named do2 because do is a Java keyword; do__2() and H(boolean) read and write it.
	 */
	private boolean do2;
	private boolean di;
	private boolean da;
	private boolean dd;
	private boolean dg;
	private boolean dc;
	private boolean cY;
	private boolean cZ;
	private boolean a;
	private boolean cW;
	private boolean df;
	private boolean dp;

	public int ib_() { return ib; }
	/**
	 * v(int) sets ib, while v(boolean) further down sets cY; passing a boolean picks the latter.
	 */
	public void v(int value) { this.ib = value; }
	public int ia_() { return ia; }
	public void E(int value) { this.ia = value; }
	public int dj() { return dj; }
	public void I(int value) { this.dj = value; }
	public int dk() { return dk; }
	public void J(int value) { this.dk = value; }
	public int hZ_() { return hZ; }
	/**
	 * u(int) sets hZ and u(boolean) sets cW, so u(3) changes hZ only.
	 */
	public void u(int value) { this.hZ = value; }
	public int dw() { return dw; }
	public void S(int value) { this.dw = value; }
	public int cX() { return cX; }
	public void H(int value) { this.cX = value; }
	public int id_() { return id; }
	public boolean dn() { return dn; }
	public void G(boolean value) { this.dn = value; }
	public boolean do__2() { return do2; }
	/**
	 * Shares its name with H(int), which sets cX; this overload writes do2.
	 */
	public void H(boolean value) { this.do2 = value; }
	public boolean di() { return di; }
	public void F(boolean value) { this.di = value; }
	public boolean da() { return da; }
	public void x(boolean value) { this.da = value; }
	public boolean dd() { return dd; }
	public void A(boolean value) { this.dd = value; }
	public boolean dg() { return dg; }
	public void D(boolean value) { this.dg = value; }
	public boolean dc() { return dc; }
	public void z(boolean value) { this.dc = value; }
	public boolean cY() { return cY; }
	public void v(boolean value) { this.cY = value; }
	public boolean cZ() { return cZ; }
	public void w(boolean value) { this.cZ = value; }
	public boolean a() { return a; }
	public void a(boolean value) { this.a = value; }
	public boolean cW() { return cW; }
	public void u(boolean value) { this.cW = value; }
	public boolean df() { return df; }
	public void C(boolean value) { this.df = value; }
	public boolean dp() { return dp; }
	/**
	 * I(boolean) writes dp, whereas I(int) writes dj.
	 */
	public void I(boolean value) { this.dp = value; }
}
