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

    public static String Group_Zs_Global_Configuration(String group)
    {
        return "Group " + group + " Global Configuration";
    }

    public static String Group_Zs_Global_Configuration_Connection(String group)
    {
        return "Group " + group + " Global Configuration Connection";
    }

    public static String Group_Zs_Perimeta_Connection_Zs(String group, String name)
    {
        return "Group " + group + " Perimeta Connection " + name;
    }

    public static String Group_Zs_Perimeta_Zs(String group, String name)
    {
        return "Group " + group + " Perimeta " + name;
    }

    public static String MetaView_Connections()
    {
        return "MetaView Connections";
    }

    public static String OO_Cluster_Manager()
    {
        return "Cluster Manager";
    }

    public static String OO_Connection_to_Object_Backup_Store()
    {
        return "Connection to Object Backup Store";
    }

    public static String OO_Perimeta()
    {
        return "Perimeta";
    }

    public static String Perimeta_1(String name)
    {
        return "Perimeta " + name;
    }

    public static String Perimeta_Connection_1(String name)
    {
        return "Perimeta Connection " + name;
    }

    public static String Zs_Group_Zs_Global_Configuration(String cluster, String group)
    {
        return cluster + " Group " + group + " Global Configuration";
    }

    public static String Zs_Group_Zs_Global_Configuration_Connection(String cluster, String group)
    {
        return cluster + " Group " + group + " Global Configuration Connection";
    }

    public static String Zs_Group_Zs_Perimeta_Connection_Zs(String cluster, String group, String name)
    {
        return cluster + " Group " + group + " Perimeta Connection " + name;
    }

    public static String Zs_Group_Zs_Perimeta_Zs(String cluster, String group, String name)
    {
        return cluster + " Group " + group + " Perimeta " + name;
    }

    public static String Zs_Perimeta_Connection_Zs(String cluster, String name)
    {
        return cluster + " Perimeta Connection " + name;
    }

    public static String Zs_Perimeta_Zs(String cluster, String name)
    {
        return cluster + " Perimeta " + name;
    }
}
