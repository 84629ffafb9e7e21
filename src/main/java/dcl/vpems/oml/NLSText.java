package dcl.vpems.oml;

/**
 * The texts of this package's messages and of the names of its elements.
 */
public class NLSText
{
    public static String OO_Element_Management_System()
    {
        return "Element Management System";
    }
}
