/*
 * Command-line tool that loads database settings from the path in the first argument and asks the
 * operator to add two random numbers below 100. On a correct answer it sets a new random
 * ten-letter lowercase password for the user whose email field equals Admin, saves it and prints
 * it. With no argument, or when the settings load as null, it does nothing.
 */
package v;

import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.shared.admin.AdDatabaseSettingDTO;

import java.io.IOException;
import java.security.SecureRandom;

import org.orm.PersistentException;

import app.org.CryptoUtil;
import app.org.DatabaseSettings;
import app.org.DatabaseSettingsStore;

public class ResetAdmin {

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws PersistentException, NumberFormatException, IOException {
        if (args.length>0){
            AdDatabaseSettingDTO s=DatabaseSettingsStore.loadSettingsAt(null, args[0]);
            if(s!=null){
                int i=(int)(Math.random()*100.0);
                int j=(int)(Math.random()*100.0);
                System.out.println(String.valueOf(i) + " + " + String.valueOf(j) + " = ");
                // A non-numeric answer makes parseInt throw NumberFormatException, which main
                // declares, so the run ends there.
                int k = Integer.parseInt(new java.io.BufferedReader(new java.io.InputStreamReader(System.in)).readLine());
                if(k==i+j){
                    // The settings must be applied before the criteria query, so that the lookup
                    // and the save use that database.
                    DatabaseSettings.configure(s);
                    VPUserCriteria criteria=new VPUserCriteria();
                    criteria.createInfoCriteria().email.eq("Admin");
                    VPUser u=criteria.uniqueVPUser();
                    StringBuffer password=new StringBuffer();
                    SecureRandom random = new SecureRandom();
                    for (int u0 = 0; u0 < 10; u0++) {
                        // Each of the ten characters is a letter from a to z, because nextInt(26)
                        // gives 0 to 25 and adding 97 shifts that into the letter range.
                        password.append((char) (random.nextInt(26) + 97));
                    }
                    u.setPassword(CryptoUtil.toUtf8String(password.toString()));
                    VPUserDAO.save(u);
                    System.out.println("Password reset to "+password.toString());
                }else{
                    System.out.println("Wrong answer");
                }
            }
        }
        
    }
    
}
