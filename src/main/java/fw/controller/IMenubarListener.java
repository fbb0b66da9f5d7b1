package fw.controller;

/** Defined an interface for Menubar class.*/

public interface IMenubarListener
{
}
