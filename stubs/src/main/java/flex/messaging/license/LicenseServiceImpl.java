// Stand-in for the licence service of the Flex server that hosts this library.
// It holds no licence and always refuses.
package flex.messaging.license;

public class LicenseServiceImpl
{
    private static final LicenseServiceImpl SERVICE = new LicenseServiceImpl();

    private LicenseServiceImpl()
    {
    }

    public static LicenseServiceImpl getLicenseService()
    {
        return SERVICE;
    }

    /**
     * @return false: there is no licence for PDF generation.
     */
    public boolean isPDFGenerationEnabled()
    {
        return false;
    }
}
