/*
 * Moves the VPUserInfo id generator up to the highest stored Id, so that later generated ids start
 * past it. getScripts returns nothing. Instead, apply reads the maximum through getMaxId and
 * builds statements for steps 4, 5 and 1, then runs them on the session connection through
 * StatementWork. Any other step, or a maximum of 0, runs nothing.
 */
package app.upgrade;

import com.vp.vpserver.server.model.VPUserInfoCriteria;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * VPUserInfo의 ID 시퀀스를 현재 최대 Id에 맞춘다.
 * 
 */
public class UserInfoSequenceUpgrade extends DbPatch {

	@Override
	public String getVersion() {
		return "20140211";
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}

	@Override
	protected PatchStatement[] getScripts() {
		return null;
	}

	@Override
	protected boolean apply(PersistentSession sess) throws PersistentException {
		
		String[] arrScript = null;
		switch(getStep()) {
			case 4 : // postgre
				int maxId4 = getMaxId(); 
				if ( maxId4 > 0 ) {
					arrScript = new String[] {
							"SELECT SETVAL((SELECT pg_get_serial_sequence('VPUserInfo', 'id')), " + maxId4 + ")"
					};
				}
			break;
		case 5 : // derby
			int maxId5 = getMaxId();
			if(maxId5 > 0) {
				// RESTART WITH sets the next generated value itself, hence the + 1; a max of 42
				// restarts at 43.
				arrScript = new String[]  { "ALTER TABLE VPUserInfo ALTER COLUMN Id RESTART WITH " + (maxId5 + 1) };
			}
			break;
		case 1 : // oracle
			int maxId = getMaxId();
			if(maxId > 0) {
				// The increment is raised to maxId, one NEXTVAL jumps the sequence by that amount,
				// and then the increment is set back to 1. For example, a sequence last at 1 with
				// a max of 42 moves to 43.
				arrScript = new String[] {
						"ALTER SEQUENCE seq_VPUserInfo increment by " + maxId,
						"select seq_VPUserInfo.NEXTVAL from dual",
						"ALTER SEQUENCE seq_VPUserInfo increment by 1"
				};
			} 
			break;
		
		}
		
		if(arrScript != null) {
			sess.doWork(new StatementWork(this, arrScript));
		}
		
		return true;
	}
	
	private int getMaxId() throws PersistentException {
		VPUserInfoCriteria uc = new VPUserInfoCriteria();
		// MAX over an empty table yields null, which the instanceof check below turns into 0.
		uc.setProjection(Projections.max("Id"));
		Object scalar = uc.uniqueResult();
		int maxId = 0;
		if(scalar instanceof Number) {
			maxId = ((Number)scalar).intValue();
		}
		
		return maxId;
	}

}
