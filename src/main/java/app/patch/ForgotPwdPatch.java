/*
 * Adds three nullable columns to VPUserInfo for a forgot-password code, time and remote host, with
 * one statement set per step value. There are no data scripts and apply does no work.
 */
package app.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class ForgotPwdPatch extends DbPatch {

	/**
	 * Returns a fixed version identifier for this patch.
	 */
	@Override
	public String getVersion() {
		return "20150330";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Each step value picks the same three column additions written in a different SQL
		// dialect, which differ only in the ADD or ADD COLUMN form and the type names.
		switch (getStep()) {
			case 1: // ORACLE
				return PatchStatement.createStatements(new String[] {
						"ALTER TABLE VPUserInfo ADD ForgotPwdCode varchar2(32)",
						"ALTER TABLE VPUserInfo ADD ForgotPwdAt number(20)",
						"ALTER TABLE VPUserInfo ADD ForgotPwdRemoteHost varchar2(255)" });
			case 2: // MYSQL
				return PatchStatement.createStatements(new String[] {
						"ALTER TABLE VPUserInfo ADD COLUMN ForgotPwdCode varchar(32)",
						"ALTER TABLE VPUserInfo ADD COLUMN ForgotPwdAt bigint(20)",
						"ALTER TABLE VPUserInfo ADD COLUMN ForgotPwdRemoteHost varchar(255)" });
			case 3: // SQLSERVER
				return PatchStatement.createStatements(new String[] {
						"ALTER TABLE VPUserInfo ADD ForgotPwdCode varchar(32) NULL",
						"ALTER TABLE VPUserInfo ADD ForgotPwdAt bigint NULL",
						"ALTER TABLE VPUserInfo ADD ForgotPwdRemoteHost varchar(255) NULL" });
			case 4: // POSTGRE
				return PatchStatement.createStatements(new String[] {
						"ALTER TABLE VPUserInfo ADD COLUMN ForgotPwdCode varchar(32)",
						"ALTER TABLE VPUserInfo ADD COLUMN ForgotPwdAt int8",
						"ALTER TABLE VPUserInfo ADD COLUMN ForgotPwdRemoteHost varchar(255)" });
			// This step uses ADD COLUMN with plain varchar and bigint types.
			case 5:
				return PatchStatement.createStatements(new String[] {
						"ALTER TABLE VPUserInfo ADD COLUMN ForgotPwdCode varchar(32)",
						"ALTER TABLE VPUserInfo ADD COLUMN ForgotPwdAt bigint",
						"ALTER TABLE VPUserInfo ADD COLUMN ForgotPwdRemoteHost varchar(255)" });
			// Any other step value yields null instead of statements.
			default:
				return null;
		}
	}

	/**
	 * Returns null because this patch has no data scripts.
	 */
	@Override
	protected String[] getDataScripts() {
		return null;
	}

	/**
	 * Performs no data migration after the schema change and reports success.
	 */
	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		return true;
	}
}
