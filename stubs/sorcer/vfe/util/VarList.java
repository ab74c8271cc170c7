// Stand-in for SORCER's VarList: a list of vars.
package sorcer.vfe.util;

import java.util.ArrayList;

import sorcer.vfe.Var;

public class VarList extends ArrayList<Var> {

	private static final long serialVersionUID = 1L;

}
