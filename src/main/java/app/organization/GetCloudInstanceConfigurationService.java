/*
 * Replies with a CloudInstance element whose dataFolderPath attribute holds the data folder path
 * from the instance configuration. Any failure is logged and produces a null reply instead of a
 * document.
 */
package app.organization;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.diskusage.InstanceManager;
import servercomm.ServiceHandler;
import servercomm.StatusException;
import v.AppLog;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;

public class GetCloudInstanceConfigurationService implements ServiceHandler
{
    @Override
    public XmlDocument handle(HttpServletRequest request, HttpServletResponse response, XmlDocument requestDoc) throws StatusException
    {
        AppLog.info("GetCloudInstanceConfiguration: " + System.currentTimeMillis());
        XmlParser p = new XmlParser();
        XmlDocument ret = null;
        try
        {
            ret = p.parse("<CloudInstance/>");

            XmlElement root = ret.root();

            root.set("dataFolderPath", InstanceManager.getInstance().getConfig().getDataFolderPath());
        }
        catch (Throwable t)
        {
            AppLog.log(t);
            return null;
        }
        finally
        {
            // The parser is closed only when parsing produced a document; if the parse itself
            // failed, ret is still null and close is skipped.
            if (ret != null)
                p.close();
        }

        return ret;
    }
}
