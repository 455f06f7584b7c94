/*
 * Creates the VPOrganization table with a unique Domain, then inserts one organization row built
 * from existing data. getScripts returns the CREATE statements in one of five SQL syntaxes, chosen
 * by getStep(). apply reads one OrganizationName value through the server criteria and one
 * RepositoryFolder value through the module criteria. It then saves an organization with id 1 and
 * domain localhost that carries both values.
 */
package app.upgrade;

import com.vp.vpserver.server.model.TWModuleCriteria;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServerCriteria;

import java.sql.Timestamp;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.checkin.SignedTokens;

public class CreateOrganizationTable extends DbPatch {

		@Override
		public String getVersion() {
			return "20130219a";
		}

		@Override
		protected PatchStatement[] getScripts() {
			switch (getStep()) {
				// Steps other than 2 create the unique index on Domain as a separate named
				// statement. Step 2 declares the index inside CREATE TABLE with InnoDB, so it
				// needs only one statement.
				case 1: return PatchStatement.createStatements(
						new String[] {"CREATE TABLE VPOrganization (Id number(11) NOT NULL, Name varchar2(255) NOT NULL, Domain varchar2(255) NOT NULL, CreateDate date NOT NULL, RepositoryFolder varchar2(255), PRIMARY KEY (Id))"
								,	"CREATE UNIQUE INDEX VPOrganization_Domain ON VPOrganization (Domain)"
								}
						);
			case 2: return PatchStatement.createStatements(
					new String[] {"CREATE TABLE VPOrganization (Id int(11) NOT NULL, Name varchar(255) NOT NULL, Domain varchar(255) NOT NULL, CreateDate datetime NOT NULL, RepositoryFolder varchar(255), PRIMARY KEY (Id), UNIQUE INDEX (Domain)) ENGINE=InnoDB"
							}
					);
			case 3: return PatchStatement.createStatements(
					new String[] {"CREATE TABLE VPOrganization (Id int NOT NULL, Name varchar(255) NOT NULL, Domain varchar(255) NOT NULL, CreateDate datetime NOT NULL, RepositoryFolder varchar(255) NULL, PRIMARY KEY (Id))"
								,	"CREATE UNIQUE INDEX VPOrganization_Domain ON VPOrganization (Domain)"
								}
					);
			case 4: return PatchStatement.createStatements(
					new String[] {"CREATE TABLE VPOrganization (Id int4 NOT NULL, Name varchar(255) NOT NULL, Domain varchar(255) NOT NULL, CreateDate timestamp(7) NOT NULL, RepositoryFolder varchar(255), PRIMARY KEY (Id))"
								,	"CREATE UNIQUE INDEX VPOrganization_Domain ON VPOrganization (Domain)"
								}
					);
			case 5: return PatchStatement.createStatements(
					new String[] {"CREATE TABLE VPOrganization (Id integer NOT NULL, Name varchar(255) NOT NULL, Domain varchar(255) NOT NULL, CreateDate timestamp NOT NULL, RepositoryFolder varchar(255), PRIMARY KEY (Id))"
								,	"CREATE UNIQUE INDEX VPOrganization_Domain ON VPOrganization (Domain)"
								}
					);
				default: return null;
			}
		}
		
		@Override
		protected String[] getDataScripts() {
			return null;
		}

		@Override
		protected boolean apply(final PersistentSession session) throws PersistentException {
			// The projection plus a one-row limit fetches a single OrganizationName column value
			// rather than a whole entity. If several rows exist, which one is taken is not fixed
			// by any ordering.
			VPServerCriteria vpsCriteria = new VPServerCriteria();
			vpsCriteria.setProjection(Projections.property("OrganizationName"));
			vpsCriteria.setMaxResults(1);
			String orgName = (String) vpsCriteria.uniqueResult();
			
			// RepositoryFolder is read the same way from the module side and stored on the new
			// organization.
			TWModuleCriteria tmCriteria = new TWModuleCriteria();
			tmCriteria.setProjection(Projections.property("RepositoryFolder"));
			tmCriteria.setMaxResults(1);
			String rf = (String) tmCriteria.uniqueResult();

			VPOrganization org = VPOrganizationDAO.createVPOrganization();
			// Id is set by hand to 1 and Domain is fixed to localhost. Running apply a second time
			// would therefore clash with both the primary key and the unique Domain index.
			org.setId(1);
			org.setCreateDate(new Timestamp(System.currentTimeMillis()));
			org.setDomain("localhost");
			org.setProduct("vpuml");
			// Name must be set before the token line below, because that line reads it back
			// through getName().
			org.setName(orgName);
			org.setRepositoryFolder(rf);
			org.setSupportGoogleAccount(false);
			// The evaluation expiry field stores a token from SignedTokens, built from the
			// organization name and a fixed long value.
			org.setEvaluationExpiryDate(SignedTokens.createToken(org.getName(),17164671205000L));
			
			// The result of save is passed straight back as the patch result.
			return VPOrganizationDAO.save(org);
		}
}
