package com.rentano.textmlserver;

/**
* DocBase services give you pointers to all the individual services that run in there.
*<P>
* Use this interface to launch searches, manage document collections and docbases.
*/
public interface IxiaDocBaseServices {
    IxiaDocBaseAdminServices AdminServices();

    IxiaDocumentServices DocumentServices();

    IxiaSearchServices SearchServices();

    IxiaCollectionServices CollectionServices();
    
    IxiaIndexManagerServices IndexManagerServices();
    
    /**
     * The admin and collection services returned above each declare their own Release as well.
     */
    void Release();
}
