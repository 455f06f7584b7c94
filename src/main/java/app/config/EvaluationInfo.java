/*
 * Tracks a trial period and an evaluation product type. The constructor reads the install time
 * from an installation XML file, or creates that file stamped with the current time. Expiry is
 * that time plus 30 days, unless a stored expiration applies. load reads a separate evaluation
 * file in a given folder. setEvalType and setExpiration rewrite that file through save, so load
 * must run first to set the folder. A stored expiration is read, written and used only when the
 * instance type is 2.
 */
package app.config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import app.org.InstanceConfig;

import v.AppLog.ErrorLogger;
import core.util.FileLocator;
import v.AppLog.IdGenerator;
import util.xml.XmlElement;
import core.xml.XmlParser;

public class EvaluationInfo {
	private static final long TRIAL_DAYS = 30;
	private long installTime = -1;
	private File evalDirectory;
	private String evalType = null;
	private Long expiration = null;
	

	public EvaluationInfo() {
		// -- if no evaluation exists create one
		File installKeyFile = FileLocator.getFile(".vpserver_installation.xml");
		// An existing file wins: its IDT attribute becomes the install time, and no new id is
		// written.
		if (installKeyFile.exists()) {
			XmlParser parser = new XmlParser();
			parser.parse(installKeyFile);
			try {
				installTime = parser.getDocument().getRootElement().getLong("IDT");
			} finally {
				parser.close();
			}
		} else {
			// -- create new evaluation (server id, current time)
			installTime = new Date().getTime();
			try {
				// create file with key   
				installKeyFile.getParentFile().mkdirs();
				installKeyFile.createNewFile();
				PrintWriter pw = new PrintWriter(installKeyFile);
				try {
					pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"); //$NON-NLS-1$
					// Each first run writes a fresh IDD id next to IDT, the millisecond value that
					// later runs read back.
					pw.println("<server IDD=\"" + IdGenerator.newId() + "\" IDT=\""+installTime+"\"></server>"); //$NON-NLS-1$ //$NON-NLS-2$
					
				} finally {
					pw.close();
				}
			} catch (IOException e) {
				ErrorLogger.logException(e);
			}
		}
	}

	public boolean isValid() {
		// -1 is the field's initial marker, meaning no install time was taken.
		if(installTime == -1) return false;
		return new Date().getTime() < getExpiration().getTime();
	}

	public Date getExpiration() {
		// -- a stored expiration date is only used on instance type 2
		if (expiration != null && InstanceConfig.getInstance().getType() == 2)
			return new Date(expiration);

		// TRIAL_DAYS is a long, so the product is computed in long: 30 × 86,400,000 =
		// 2,592,000,000 ms after installTime.
		return new Date(installTime + TRIAL_DAYS * 24 * 60 * 60 * 1000);
	}
	
	public int getDaysRemaining() {
		long msRemaining = getExpiration().getTime() - new Date().getTime(); 
		// Integer division truncates toward zero: 1.9 days left gives 1, and half a day past
		// expiry gives 0, not -1.
		return (int)(msRemaining / (24 * 60 * 60 * 1000));
	}

	public void load(File directory) {
		evalDirectory = directory;
		// check if file with evaluation data exists
		evalType = null;
		File evalFile = new File(directory, ".eval.xml");
		if (evalFile.exists()) {
			XmlParser parser = new XmlParser();
			parser.parse(evalFile);
			try {
				XmlElement serverElement = parser.getDocument().getRootElement();
				evalType = serverElement.getString("PDT", null);
				if (!"Teamwork Server Corporate".equals(evalType) && !"Teamwork Server Basic".equals(evalType)
						&& !"Publication Server".equals(evalType))   {
					// -- wrong key product type
					ErrorLogger.logMessage("Unknown eval: "+evalType);
					evalType = null;
				}
				// --- the expiration date is only kept on instance type 2
				long exp = serverElement.getLong("EXP", 0L);
				if (InstanceConfig.getInstance().getType() == 2 && exp != 0)
					expiration = exp;
			} finally {
				parser.close();
			}
		}
		
	}

	public void setEvalType(String aEvalType) {
		if ("Teamwork Server Corporate".equals(aEvalType) || "Teamwork Server Basic".equals(aEvalType)
				|| "Publication Server".equals(aEvalType))   {
			evalType = aEvalType;
		} else {
			evalType = null;
			ErrorLogger.logMessage("Unknown eval: "+aEvalType);
		}
		// Saved even when the type was rejected, so the file then loses its PDT attribute.
		save();
	}

	private void save() {
		File evalFile = new File(evalDirectory, ".eval.xml");
		try {
			PrintWriter pw = new PrintWriter(evalFile);
			try {
                pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                String exp = "";
				if (expiration != null && InstanceConfig.getInstance().getType() == 2) {
                    exp = " EXP=\"" + String.valueOf(expiration) + "\"";
				}

                if (evalType != null) {
					// A new IDD is generated on every save, so it differs between writes.
					pw.println("<server IDD=\"" + IdGenerator.newId() + "\" PDT=\"" + evalType + "\"" + exp + "></server>"); //$NON-NLS-1$
				} else {
					pw.println("<server IDD=\"" + IdGenerator.newId() + "\"" + exp + "></server>");
				}
			} finally {
				pw.close();
			}
		} catch (FileNotFoundException e) {
			ErrorLogger.logException(e);
		}
	}

	public String getEvalType() {
		return evalType;
	}
	
	public boolean isEvaluation() {
		return isValid() && getEvalType() != null;
	}

	public void setExpiration(long expiration) {
		// Kept in memory on any instance type, but getExpiration and save use it only on type 2.
		this.expiration = expiration;
		save();
	}
}
