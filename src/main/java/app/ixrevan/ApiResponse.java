package app.ixrevan;

import com.vp.vpserver.api.IxrevanException;
import com.vp.vpserver.api.model.IxrevanModel;

/**
 * Encapsulation of the response sent back after a Ixrevan API call.
 */
public class ApiResponse
{

    /**
     * Get the exception issued by the call
     *
     * @return the exception, or <b>null</b> if none was set
     */
    public IxrevanException getException()
    {
        // Null when the call raised no exception.
        return exception;
    }

    /**
     * Set the exception that has been issued during the call
     *
     * @param exception the exception raised by the call
     */
    void setException(IxrevanException exception)
    {
        // Package-private, so only classes in app.ixrevan can set the exception.
        this.exception = exception;
    }

    /**
     * Get the result block from the api call.
     *
     * @return an array of models holding the records values
     */
    public IxrevanModel[] getModels()
    {
        // Returns the stored array itself, so changes made by the caller show in this response.
        return models;
    }

    /**
     * Set the result block from the api call
     *
     * @param models an array of models holding the records values
     */
    public void setModels(IxrevanModel[] models)
    {
        this.models = models;
    }

    private IxrevanException exception;

    /**
     * Null until setModels is called.
     */
    private IxrevanModel[] models;

}
